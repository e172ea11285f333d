package com.solvozo.base.shared;

import com.solvozo.base.shared.streamcoder.CoderConfiguration;

/**
 * The configuration of a client: the coders that it registers beside the default ones.
 */
public interface IClientConfiguration {

    /**
     * Each entry pairs a class name with the coder for objects of that class.
     */
    CoderConfiguration[] getClientCoderConfigurations();

}
