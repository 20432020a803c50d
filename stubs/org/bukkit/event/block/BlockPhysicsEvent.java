// Stand-in for Bukkit's org.bukkit.event.block.BlockPhysicsEvent: fired for a block whose
// surroundings changed, such as the redstone power reaching it.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Not Cancellable here, unlike Bukkit's.
 */
public class BlockPhysicsEvent extends BlockEvent {
    public BlockPhysicsEvent(Block block) {
        super(block);
    }
}
