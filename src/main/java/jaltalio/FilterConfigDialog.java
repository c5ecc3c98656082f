/*
 * Wraps a FilterEditorPanel in an application-modal dialog with a localized header, message and
 * icon. Callers hand over the filter to edit with setFilter, show the dialog, then read
 * isConfirmed. Both calls are forwarded to the panel, which in turn asks its controller.
 */
package jaltalio;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

@SuppressWarnings("serial")
public class FilterConfigDialog extends ConfigDialog {
    private final FilterEditorPanel content;

    public FilterConfigDialog(Window parent) {
        super(parent, Localizer.lookupMessage(MessageKey.filter_config_title), Dialog.ModalityType.APPLICATION_MODAL);
        getHeader().setTitle(Localizer.lookupMessage(MessageKey.filter_config_area_title));
        getHeader().setTitleAndMessage(null, Localizer.lookupMessage(MessageKey.filter_config_area_msg));
        getHeader().setIcon(IconLoader.loadIcon("filters_editor_32.png", "filters_editor_dark_mode_32.png"));
        content = new FilterEditorPanel();
        getContentPanel().setLayout(new BorderLayout());
        getContentPanel().add(content);
    }

    public void setFilter(ElementFilter filter) {
        content.setFilter(filter);
    }

    public boolean isConfirmed() {
        return content.isConfirmed();
    }

    /**
     * Result 0 resets the panel only when the controller reports it confirmed. Result 1 does
     * nothing beyond the base handling. Any other value throws AssertionError, so the base dialog
     * may only ever report these two.
     */
    @Override
    protected void onResult(int result) {
        super.onResult(result);
        switch (result) {
            case 0:
                if (content.isConfirmed()) {
                    content.reset();
                }
                break;
            case 1:
                break;
            default: throw new AssertionError("unexpected dialog result");
        }
    }
}
