/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of sign-up, sign-in, verification codes, passwords (members).
 */
class MemberRoutes extends AgencyServer {

    static void add() {
    }
}
