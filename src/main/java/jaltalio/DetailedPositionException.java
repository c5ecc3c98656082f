package jaltalio;

/**
 * An extension of {@link PositionException} that allows a detailed
 * report to be returned.
 */
public class DetailedPositionException extends PositionException {

    private final String detail;

    public DetailedPositionException(int line, int column, String msg, String detail) {
        super(line, column, msg);
        this.detail = detail;
    }

    public String getDetail(){
        return detail;
    }

    /**
     * The message is the position-formatted message, then ": " and the detail.
     */
    @Override
    public String getMessage(){
        return super.getMessage() + ": " + getDetail();
    }
}
