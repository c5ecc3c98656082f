/*
 * Drains a queue of telemetry messages on its own thread and sends each one in arrival order until
 * the NO_OP marker is taken.
 */
package jaltalio;

import java.util.concurrent.BlockingQueue;

class MessageConsumer implements Runnable {

	private BlockingQueue queue;

	public MessageConsumer(BlockingQueue queue) {
		this.queue = queue;
	}

	@Override
	public void run() {
		while (true) {
			try {
				while (true) {
					Message message = (Message) queue.take();
					// The shared NO_OP marker is matched by identity and ends the thread; an
					// interrupt is only logged, and the outer loop keeps taking.
					if (Message.NO_OP == message) {
						TelemetryLog.info("Consumer: Consuming Done");
						return;
					}
					consume(message);
				}
			} catch (InterruptedException ex) {
				TelemetryLog.error(ex);
			}
		}
	}

	private void consume(Message message) {
		try {
			// Until check-in has stored a token, every other message is dropped rather than
			// retried; send errors are logged, so one failure does not stop the loop.
			if (!(message instanceof CheckInMessage)
					&& CheckoutStatus.getInstance().hasNoToken()) {
				return;
			}
			TelemetryLog.info("Consumer: Consuming Message " + message.getContent());
			message.send();
		} catch (Exception e) {
			TelemetryLog.error(e);
		}
	}
}
