package jaltalio;

import com.garravik.module.util.BindingInfo;

/**
 * Groups a viewer window with its root model element and binding info, all set once at
 * construction.
 */
public class ViewerBinding
{
    private OfflineModelsViewer window = null;
    private ModelElement root = null;
    private BindingInfo info;

	public ViewerBinding(OfflineModelsViewer window, ModelElement root, BindingInfo info)
	{
		super();
		this.window = window;
		this.root = root;
		this.info = info;
	}
	
	public OfflineModelsViewer getWindow()
	{
		return window;
	}
	public ModelElement getRoot()
	{
		return root;
	}
	public BindingInfo getInfo()
	{
		return info;
	}
    
}
