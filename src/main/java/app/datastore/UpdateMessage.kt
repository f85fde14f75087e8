/*
 * Wraps a CompletableFuture named ack and holds nothing else.
 */
package app.datastore

import java.util.concurrent.CompletableFuture

class UpdateMessage(val ack: CompletableFuture<Any?>)
