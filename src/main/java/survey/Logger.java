package survey;

/**
 * The questions of a survey.
 */
public class Logger {
}
