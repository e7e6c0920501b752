/*
 * How long a matched intent stays relevant; its labels must equal LIFETIME match names and appear
 * in the result JSON.
 */
package intent.rules;

enum Lifetime {
    Undefined,
    RealTime,
    InADay,
    FewDays,
    InAMonth,
    FewMonths;

    @Override
    public String toString() {
        // Undefined has no case and falls through to the empty string.
        switch (this) {
            case RealTime:
                return "Real-Time";
            case InADay:
                return "In-A-Day";
            case FewDays:
                return "Few-Days";
            case InAMonth:
                return "In-A-Month";
            case FewMonths:
                return "Few-Months";
        }
        // Empty String
        return "";
    }
}
