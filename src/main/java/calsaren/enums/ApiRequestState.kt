package calsaren.enums

/** The steps of an ad request, as logged to the app. */
enum class ApiRequestState {
    CALLED, RECEIVED, FAILED
}
