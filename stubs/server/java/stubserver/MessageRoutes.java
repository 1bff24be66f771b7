// Stand-in for the tutoring service's HTTP API: the teacher's messages.
package stubserver;

class MessageRoutes {

    static void register(TutorServer s) {
    }
}
