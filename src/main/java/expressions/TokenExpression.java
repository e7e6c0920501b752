package expressions;

import tokens.TokenSet;

/**
 * Holds when the input has the token with this id.
 */
public class TokenExpression implements Expression {
    private final long tokenId;

    public TokenExpression(Long tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public boolean matches(TokenSet tokens) {
        return tokens.contains(tokenId);
    }
}
