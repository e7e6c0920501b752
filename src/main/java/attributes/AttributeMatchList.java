package attributes;

import java.util.ArrayList;

/**
 * The matched values of one attribute type.
 */
public class AttributeMatchList extends ArrayList<AttributeMatch> {
}
