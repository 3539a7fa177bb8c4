/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of earnings (income letters, income details, cash-out, bank cards, identity, cooperation agreement).
 */
class EarningRoutes extends AgencyServer {

    static void add() {
    }
}
