package client

/** Which ad client runs the smart suggestions. */
enum class ClientType {
    MINT, BHARAT, BOBBLE
}
