package app.media;

import core.EventDispatcher;

class AudioRenderer {
    EventDispatcher eventDispatcher;
}
