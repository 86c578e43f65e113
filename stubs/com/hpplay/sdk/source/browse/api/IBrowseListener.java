// Stand-in for the LeLink casting SDK (hpplay): the receivers a browse found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_ERROR = -1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
