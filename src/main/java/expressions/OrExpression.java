package expressions;

import java.util.ArrayList;

import tokens.TokenSet;

/**
 * Holds when any added test holds. Tests that could not be parsed (null) are skipped.
 */
public class OrExpression implements Expression {
    private final ArrayList<Expression> expressions = new ArrayList<>();

    public void add(Expression expression) {
        if (expression != null) {
            expressions.add(expression);
        }
    }

    @Override
    public boolean matches(TokenSet tokens) {
        for (Expression expression : expressions) {
            if (expression.matches(tokens)) {
                return true;
            }
        }
        return false;
    }
}
