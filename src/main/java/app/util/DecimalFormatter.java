/*
 * Formats numbers to exactly two decimal places through one lazily built DecimalFormat held by a
 * singleton.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DecimalFormatter {
  private DecimalFormat decimalFormat;
  private static DecimalFormatter instance;

  public static DecimalFormatter getInstance() {
    synchronized (DecimalFormatter.class) {
      if (instance == null) {
        instance = new DecimalFormatter();
      }
      return instance;
    }
  }

  public String format(Object o) {
    if (decimalFormat == null) {
      // "#.00" always prints two fractional digits and an integer part only when it is non-zero,
      // e.g. 3.14159 gives 3.14 and 0.5 gives .50; the '.' separator is set explicitly.
      decimalFormat = new DecimalFormat("#.00");
      DecimalFormatSymbols symbols = new DecimalFormatSymbols();
      symbols.setDecimalSeparator('.');
      decimalFormat.setDecimalFormatSymbols(symbols);
    }
    return decimalFormat.format(o);
  }

  private DecimalFormatter() {
  }
}
