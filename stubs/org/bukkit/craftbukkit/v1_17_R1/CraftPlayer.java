// Stand-in for an online player (CraftBukkit's CraftPlayer): the host sets op, permissions,
// sneaking and the targeted block, and reads the messages sent.
package org.bukkit.craftbukkit.v1_17_R1;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public boolean op;
    public boolean sneaking;
    public Block target;
    private final String name;
    private final UUID id;

    CraftPlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public UUID getUniqueId() {
        return this.id;
    }

    @Override
    public boolean isOp() {
        return this.op;
    }

    // Nodes the plug-in does not declare default to operators, as on the server.
    @Override
    public boolean hasPermission(String name) {
        return this.op || this.permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        this.messages.add(message);
    }

    @Override
    public Block getTargetBlockExact(int maxDistance) {
        // Ignores maxDistance and traces no ray: the block is whatever the host set, possibly
        // null.
        return this.target;
    }

    @Override
    public boolean isSneaking() {
        return this.sneaking;
    }
}
