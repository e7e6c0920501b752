package evrelor

/** Resolves the function type of a single-abstract-method interface. */
interface SamResolver
