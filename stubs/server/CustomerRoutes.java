/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of customers (list and counts, recommending, detail, edit; the customers and filings tables).
 */
class CustomerRoutes extends AgencyServer {

    static void add() {
    }
}
