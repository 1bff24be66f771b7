// Stand-in for the tutoring service's HTTP API: student requests near the teacher, a request's detail and the teacher's bids.
package stubserver;

class SearchRoutes {

    static void register(TutorServer s) {
    }
}
