package expressions;

import tokens.TokenSet;

/**
 * A test on the tokens of an input: a token, or a combination of tests.
 */
public interface Expression {
    boolean matches(TokenSet tokens);
}
