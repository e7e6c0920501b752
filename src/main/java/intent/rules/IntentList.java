/*
 * Named list type holding the intents built by the parser.
 */
package intent.rules;

import java.util.ArrayList;

public class IntentList extends ArrayList<Intent2> {
}
