/*
 * Triggers a physics update at a Bukkit block by calling server internals through method handles.
 * A static initializer resolves the server classes through ReflectionUtils, looks up five handles
 * once, and stores them in static finals. notify chains them: it gets the world handle, builds a
 * block position from the block's coordinates, reads the block data there, turns that into a block
 * object, and applies physics at that position with it. Each helper catches any Throwable and
 * prints it, and the helpers that return a value then return null, so a failure early in the chain
 * passes null to later steps.
 */
package dev.evtaro.wirelessredstone.util.nms;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import org.bukkit.World;
import org.bukkit.block.Block;

public class NMSUtil {

    private static final MethodHandle WORLD_GET_HANDLE;
    private static final MethodHandle BLOCK_POSITION_XYZ;
    private static final MethodHandle BLOCK_GET_TYPE;
    private static final MethodHandle BLOCK_GET;
    private static final MethodHandle APPLY_PHYSICS;

    static {
        final Class<?> worldServer = ReflectionUtils.getNMSClass("server.level", "WorldServer");
        final Class<?> craftWorld = ReflectionUtils.getCraftClass("CraftWorld");
        final Class<?> blockPosition = ReflectionUtils.getNMSClass("core", "BlockPosition");
        final Class<?> blockData = ReflectionUtils.getNMSClass("world.level.block.state", "IBlockData");
        final Class<?> block = ReflectionUtils.getNMSClass("world.level.block", "Block");

        final MethodHandles.Lookup lookup = MethodHandles.lookup();
        // The locals start as null so that each final field below is assigned exactly once, even
        // if a lookup throws.
        MethodHandle worldGetHandle = null;
        MethodHandle blockPositionXYZ = null;
        MethodHandle blockType = null;
        MethodHandle blockGet = null;
        MethodHandle applyPhysics = null;

        String getType = "getType";
        String asBlock = "getBlock";
        String apply = "applyPhysics";
        // When ReflectionUtils.supports(17) is true, the three instance methods are looked up
        // under the alternative names set here.
        if (ReflectionUtils.supports(17)) {
            getType = "a_";
            asBlock = "b";
            apply = "a";
        }

        // The lookups run in order, so a failure leaves the failing handle and every handle after
        // it null.
        try {
            worldGetHandle = lookup.findVirtual(craftWorld, "getHandle", MethodType.methodType(worldServer));
            // The constructor handle takes three ints, the same x, y and z that both
            // newBlockPosition methods pass.
            blockPositionXYZ = lookup.findConstructor(blockPosition, MethodType.methodType(void.class, int.class, int.class, int.class));
            blockType = lookup.findVirtual(worldServer, getType, MethodType.methodType(blockData, blockPosition));
            blockGet = lookup.findVirtual(blockData, asBlock, MethodType.methodType(block));
            // applyPhysics is looked up as a void method on the server world that takes a block
            // position and a block object.
            applyPhysics = lookup.findVirtual(worldServer, apply, MethodType.methodType(void.class, blockPosition, block));

        } catch (NoSuchMethodException | IllegalAccessException exception) {
            exception.printStackTrace();
        }

        WORLD_GET_HANDLE = worldGetHandle;
        BLOCK_POSITION_XYZ = blockPositionXYZ;
        BLOCK_GET_TYPE = blockType;
        BLOCK_GET = blockGet;
        APPLY_PHYSICS = applyPhysics;
    }

    public static void notify(Block block) {
        Object world = getNMSWorld(block.getWorld());
        Object blockPosition = newBlockPosition(block);
        Object blockData = getBlockData(world, blockPosition);
        Object nmsBlock = getBlock(blockData);
        notifyBlock(world, blockPosition, nmsBlock);
    }

    /**
     * The third argument is the block object that getBlock produced. It becomes the last parameter
     * of the physics handle, after the world receiver and the position.
     */
    private static void notifyBlock(Object world, Object blockPosition, Object blockData) {
        try {
            APPLY_PHYSICS.invoke(world, blockPosition, blockData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static Object getBlock(Object blockData) {
        try {
            return BLOCK_GET.invoke(blockData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private static Object getBlockData(Object world, Object blockPosition) {
        try {
            return BLOCK_GET_TYPE.invoke(world, blockPosition);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    private static Object getNMSWorld(World world) {
        try {
            return WORLD_GET_HANDLE.invoke(world);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    public static Object newBlockPosition(int x, int y, int z) {
        try {
            return BLOCK_POSITION_XYZ.invoke(x, y, z);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if the constructor handle is null or the call throws, because both cases land
     * in the catch.
     */
    public static Object newBlockPosition(Block block) {
        try {
            return BLOCK_POSITION_XYZ.invoke(block.getX(), block.getY(), block.getZ());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
