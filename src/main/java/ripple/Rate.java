package ripple;

/**
 * How fast the ripple of the voice button decays, or how often it is sampled.
 */
public enum Rate {
    LOW,
    MEDIUM,
    HIGH
}
