package expressions;

import tokens.TokenSet;

/**
 * Holds when the given test does not. A test that could not be parsed (null) never holds, so its
 * negation always does.
 */
public class NotExpression implements Expression {
    private final Expression expression;

    public NotExpression(Expression expression) {
        this.expression = expression;
    }

    @Override
    public boolean matches(TokenSet tokens) {
        return expression == null || !expression.matches(tokens);
    }
}
