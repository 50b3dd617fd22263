/*
 * Lets listeners subscribe to dotted topic names and delivers each publish to every listener whose
 * topics relate to the published ones. publish widens the published topics with every subscribed
 * topic that is an ancestor or descendant of one of them, then calls each matching listener once,
 * in subscription order, with that widened set.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Note:	The matching is currently based on simple prefix matching.
 */
public final class TopicDispatcher {

	/**
	 * Keeps first-subscription order; subscriptions holds each listener's topic set.
	 */
	private final List listeners = new ArrayList<>();
	private final Map subscriptions = new HashMap<>();

	public void subscribe(@NotNull TopicListener topicListener, @NotNull String... topics) {
		Set subs = (Set) subscriptions.get(topicListener);
		if (subs == null) {
			subs = new HashSet<>();
			subscriptions.put(topicListener, subs);
			listeners.add(topicListener);
		}
		subs.addAll(Arrays.asList(topics));
	}

	public void publish(@NotNull String topic, @NotNull String... otherTopics) {
		Set sourceSet = new HashSet<>();
		collectTopics(topic, sourceSet);
		for (String otherTopic : otherTopics) {
			collectTopics(otherTopic, sourceSet);
		}

		// listenersFor returns a new list, so a listener that subscribes during its callback does
		// not disturb this loop.
		for (Iterator iter = listenersFor(sourceSet).iterator(); iter.hasNext(); ) {
			TopicListener listener = (TopicListener) iter.next();
			listener.event(sourceSet);
		}
	}

	/**
	 * Example: with subscriptions to a and a.b.c, publishing a.b adds a as a parent and a.b.c as a
	 * child.
	 */
	private void collectTopics(String eventTopic, Set sourceSet) {
		sourceSet.add(eventTopic);
		for (Iterator iter = subscriptions.values().iterator(); iter.hasNext(); ) {
			Set subTopics = (Set) iter.next();
			for (Iterator iter2 = subTopics.iterator(); iter2.hasNext(); ) {
				String subTopic = (String) iter2.next();
				if (isChildTopic(eventTopic, subTopic)) {
					sourceSet.add(subTopic);
				} else if (isChildTopic(subTopic, eventTopic)) {
					sourceSet.add(subTopic);
				}
			}
		}
	}

	private boolean isChildTopic(String parentTopic, String topic) {
		int parentLength = parentTopic.length();
		if (topic.length() <= parentLength) {
			return false;
		}
		// The dot check keeps files from counting as a child of file; any depth counts, so a.b.c
		// is a child of a.
		if (topic.charAt(parentLength) != '.') {
			return false;
		}
		return topic.startsWith(parentTopic);
	}

	private Collection listenersFor(Set sourceSet) {
		Collection matching = new ArrayList<>(this.listeners.size());
		for (Iterator iter = this.listeners.iterator(); iter.hasNext(); ) {
			TopicListener listener = (TopicListener) iter.next();
			Set subTopics = (Set) subscriptions.get(listener);
			for (Iterator iter2 = subTopics.iterator(); iter2.hasNext(); ) {
				String subTopic = (String) iter2.next();
				if (sourceSet.contains(subTopic)) {
					matching.add(listener);
					break;
				}
			}
		}
		return matching;
	}
}
