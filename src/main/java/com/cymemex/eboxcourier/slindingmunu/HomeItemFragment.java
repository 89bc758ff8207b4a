package com.cymemex.eboxcourier.slindingmunu;

import com.cymemex.eboxcourier.util.IBaseFragment;

/**
 * Base of the pages of the sliding-menu home (AccountFragment). The pages need nothing beyond
 * IBaseFragment.
 */
public abstract class HomeItemFragment extends IBaseFragment {
}
