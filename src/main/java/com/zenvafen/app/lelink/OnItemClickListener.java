package com.zenvafen.app.lelink;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * A tap on a receiver in a list.
 */
public interface OnItemClickListener {

    /**
     * position is the tapped row's index; info is that row's receiver.
     */
    void onClick(int position, LelinkServiceInfo info);
}
