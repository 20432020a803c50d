/*
 * Tests Alicia's command registry, using PaintCommand as the fixture: labels paint and p, a wall
 * subcommand and two completion providers. A listener added in onInitialize records the first
 * label of every command passed to it. That record shows when a registration reaches listeners,
 * before or after flush, including one made by a listener during the flush. The last test shows
 * that arguments complete from the completion methods their @Arg names. context builds a sender
 * named tester that holds every permission.
 */
package dev.evtaro.alicia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.evtaro.alicia.annotation.Arg;
import dev.evtaro.alicia.annotation.Command;
import dev.evtaro.alicia.annotation.Completion;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AliciaTest {
    /**
     * First labels of the commands handed to the listener, in order; JUnit makes a new instance
     * per test method, so each test starts with an empty list.
     */
    private final List<String> registered = new ArrayList<>();
    private final Alicia alicia = new Alicia() {
        @Override
        protected void onInitialize() {
            // Records labels[0] only, so a command labelled paint and p shows up once, as paint.
            this.registerListener((alicia, command, labels) -> AliciaTest.this.registered.add(labels[0]));
        }
    };

    @Command({"paint", "p"})
    public static class PaintCommand extends BaseCommand {
        @Completion("colours")
        public String[] colours() {
            return new String[]{"red", "blue"};
        }

        // Takes the CommandContext, so its result depends on the sender; the contexts built here
        // always name tester.
        @Completion("senders")
        public List<String> senders(CommandContext context) {
            return List.of(context.name());
        }

        @Command("wall")
        public void wall(@Arg(value = "colour", completion = "colours") String colour,
                         @Arg(value = "painter", completion = "senders") String painter) {
        }
    }

    private static CommandContext context(String... args) {
        return new CommandContext(args) {
            @Override
            public String name() {
                return "tester";
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    @Test
    void commandsRegisteredBeforeFlushAreHandedOnAtFlush() {
        this.alicia.registerCommand(new PaintCommand());
        assertEquals(List.of(), this.registered);
        this.alicia.flush();
        assertEquals(List.of("paint"), this.registered);
        // After the flush a registration is handed on at once, with no second flush.
        this.alicia.registerCommand(new PaintCommand());
        assertEquals(List.of("paint", "paint"), this.registered);
    }

    @Test
    void aCommandRegisteredDuringTheFlushIsHandedOnToo() {
        this.alicia.registerListener((alicia, command, labels) -> {
            // Registers another command only on the first hand-off, so the command it adds does
            // not trigger a further one and the flush ends after two.
            if (this.registered.size() == 1) {
                alicia.registerCommand(new PaintCommand());
            }
        });
        this.alicia.registerCommand(new PaintCommand());
        this.alicia.flush();
        assertEquals(List.of("paint", "paint"), this.registered);
    }

    @Test
    void argumentsCompleteFromTheCompletionMethodsTheyName() {
        final PaintCommand command = new PaintCommand();
        this.alicia.registerCommand(command);
        assertEquals(List.of("red", "blue"), this.alicia.tabComplete(command, context("wall", "")));
        // The subcommand label matches ignoring case, and the second argument completes from
        // senders, which gives the context's name.
        assertEquals(List.of("tester"), this.alicia.tabComplete(command, context("WALL", "red", "")));
    }
}
