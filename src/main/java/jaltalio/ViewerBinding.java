/*
 * Groups an OfflineModelsViewer window with a ModelElement root and a pair of doubles, all set
 * once in the constructor and exposed only through getters; no setters exist, so a binding never
 * changes after creation.
 */
package jaltalio;

import com.garravik.module.util.Pair;

public class ViewerBinding
{
    private OfflineModelsViewer window = null;
    private ModelElement root = null;
    private Pair<Double, Double> info;

	public ViewerBinding(OfflineModelsViewer window, ModelElement root, Pair<Double, Double> info)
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
	public Pair<Double, Double> getInfo()
	{
		return info;
	}
    
}
