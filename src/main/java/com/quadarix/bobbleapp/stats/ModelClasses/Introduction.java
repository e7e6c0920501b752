/*
 * Introduction stat that has only the fields it inherits from Stat.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

public class Introduction extends Stat {
}
