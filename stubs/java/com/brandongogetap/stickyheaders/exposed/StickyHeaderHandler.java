package com.brandongogetap.stickyheaders.exposed;

import java.util.List;

/**
 * Stand-in for the sticky-headers library's adapter contract, which no registry serves: only the
 * member that this app calls. The library's layout manager reads the adapter's rows through it.
 */
public interface StickyHeaderHandler {

    List<?> getAdapterData();
}
