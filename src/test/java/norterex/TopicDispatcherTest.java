/*
 * Checks that publishing a dotted topic reaches subscribers of its ancestor and descendant topics,
 * in subscription order, while a topic that only shares a text prefix, such as modelx, gets
 * nothing.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TopicDispatcherTest {

	@Test
	void deliversChildAndParentTopicsOnly() {
		TopicDispatcher dispatcher = new TopicDispatcher();
		List<String> received = new ArrayList<>();
		dispatcher.subscribe(sources -> received.add("parent"), "model");
		dispatcher.subscribe(sources -> received.add("child"), "model.data.lines");
		dispatcher.subscribe(sources -> received.add("other"), "modelx", "view");

		dispatcher.publish("model.data");
		assertEquals(List.of("parent", "child"), received);

		received.clear();
		dispatcher.publish("model.data.lines.first");
		assertEquals(List.of("parent", "child"), received);

		received.clear();
		// No subscribed topic lies on the navigation branch, so nothing is delivered.
		dispatcher.publish("navigation");
		assertEquals(List.of(), received);
	}
}
