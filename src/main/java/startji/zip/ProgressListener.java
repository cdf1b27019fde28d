package startji.zip;

/**
 * Shows the progress of a long task.
 */
public interface ProgressListener
{
	void setText(String text, boolean repaintNow);

	void setPercent(int percent);
}
