/*
 * Thread that runs a MessageConsumer over the given queue until it takes the NO_OP marker.
 */
package jaltalio;

import java.util.concurrent.BlockingQueue;

public class MessageConsumerThread extends Thread {

	public MessageConsumerThread(BlockingQueue queue) {
		super(new MessageConsumer(queue));
	}

}
