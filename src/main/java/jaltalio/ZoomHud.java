package jaltalio;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/// Card listing the viewer's mouse and key controls.
final class ZoomHud extends JPanel {

    ZoomHud() {
        super(new GridLayout(0, 2, 12, 2));
        setBackground(DisplayConfig.isDarkTheme() ? ToolbarColors.darkFill : ToolbarColors.lightFill);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        addRow(MessageKey.model_viewer_shortcuts_card_pan, "Drag / Arrow keys");
        addRow(MessageKey.model_viewer_shortcuts_card_pan_vertically, "Ctrl + Wheel");
        addRow(MessageKey.model_viewer_shortcuts_card_pan_horizontally, "Shift + Wheel");
        addRow(MessageKey.model_viewer_shortcuts_card_zoom_in_out, "Wheel");
        addRow(MessageKey.model_viewer_shortcuts_card_zoom_in, "Space + = / Ctrl + =");
        addRow(MessageKey.model_viewer_shortcuts_card_zoom_out, "Space + - / Ctrl + -");
        addRow(MessageKey.model_viewer_shortcuts_card_zoom_100, "Space + 0 / Ctrl + 0");
        addRow(MessageKey.model_viewer_shortcuts_card_fit_Selection, "Space + F");
        addRow(MessageKey.model_viewer_shortcuts_card_fit_view, "Space / Space + G");
    }

    private void addRow(MessageKey action, String keys) {
        add(new JLabel(Localizer.lookupMessage(action)));
        add(new JLabel(keys));
    }
}
