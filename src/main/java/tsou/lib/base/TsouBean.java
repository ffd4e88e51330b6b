package tsou.lib.base;

import java.io.Serializable;

/**
 * Base of the server's beans; Serializable so they go into Intents as extras.
 */
public class TsouBean implements Serializable {
}
