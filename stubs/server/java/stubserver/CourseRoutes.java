// Stand-in for the tutoring service's HTTP API: the teacher's small classes and one-to-one courses.
package stubserver;

class CourseRoutes {

    static void register(TutorServer s) {
    }
}
