/*
 * Declares one accessor through which an implementing object exposes a ReentrantLock.
 */
package org.pridalin;

import java.util.concurrent.locks.ReentrantLock;

public interface Locked {
    ReentrantLock getLock();
}
