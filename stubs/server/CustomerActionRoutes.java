/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of actions on a customer's filing (subscription request, follow-ups and complaints, status records, complaints, evaluations).
 */
class CustomerActionRoutes extends AgencyServer {

    static void add() {
    }
}
