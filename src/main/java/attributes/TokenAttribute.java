package attributes;

import java.util.ArrayList;

import expressions.Expression;
import tokens.TokenSet;

/**
 * An attribute whose values are each tested on the input's tokens. A value marked as the intent
 * itself boosts the intent's confidence when it matches.
 */
public class TokenAttribute extends Attribute {
    private final String type;
    private final ArrayList<Value> values = new ArrayList<>();

    private static final class Value {
        final String name;
        final Expression expression;
        final boolean hasConfidence;
        final boolean hasPriority;

        Value(String name, Expression expression, boolean hasConfidence, boolean hasPriority) {
            this.name = name;
            this.expression = expression;
            this.hasConfidence = hasConfidence;
            this.hasPriority = hasPriority;
        }
    }

    public TokenAttribute(String type) {
        this.type = type;
    }

    public void addValue(String name, Expression expression, Boolean hasConfidence, Boolean hasPriority) {
        values.add(new Value(name, expression, hasConfidence, hasPriority));
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public ArrayList<AttributeMatch> match(TokenSet tokens) {
        ArrayList<AttributeMatch> matches = new ArrayList<>();
        for (Value value : values) {
            if (value.expression.matches(tokens)) {
                matches.add(new AttributeMatch(value.name, value.hasConfidence, value.hasPriority));
            }
        }
        return matches;
    }
}
