/*
 * Wraps a BufferedChannel, exposed as messageQueue, and adds no behaviour.
 */
package app.actor

import app.channel.BufferedChannel

class SimpleActor(val messageQueue: BufferedChannel)
