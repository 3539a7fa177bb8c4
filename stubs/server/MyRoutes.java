/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of the my tab (agent info, personal data, mobile change, profile and payee account, inviter, messages, more, about, feedback, points).
 */
class MyRoutes extends AgencyServer {

    static void add() {
    }
}
