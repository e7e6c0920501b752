package attributes;

import java.util.ArrayList;

import tokens.TokenSet;

/**
 * An attribute of an intent, such as its lifetime: a type, and the values the input can match.
 */
public abstract class Attribute {
    public abstract String getType();

    public abstract ArrayList<AttributeMatch> match(TokenSet tokens);
}
