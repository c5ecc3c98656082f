package jaltalio;

/**
 * Converter used when no TargetLink properties were found on the model.
 * <p>
 * Flags the model as TargetLink when an element carries TargetLink data.
 */
public class FlaggingConverter extends ModernConverter
{
    @Override
    protected void visit(ModelElement element) {
        super.visit(element);
        // This runs after ModernConverter's visit, so TargetLink attributes added there also
        // count. Once the flag is set, the check is skipped.
        if (!element.getModel().getSettings().isTargetLink()) {
            Attribute property = element.getAttributes().get("TargetLink");

            if (property != null) {
                element.getModel().getSettings().setTargetLink(true);
            }
        }
    }
}
