/*
 * Supplies a client's coder registry, such as the default String-only one.
 */
package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

public interface IClientCoderRegistryProvider {

    CoderRegistry getCoderRegistry();

}
