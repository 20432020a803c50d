/*
 * Collects argument transformers, listeners and a presence provider, then turns each registered
 * command class into two tables built by reflection: lowercase labels to subcommands, and names to
 * completion sources. Registration hands the command and its root labels to every listener through
 * the batch, which flush releases. A listener then routes incoming lines to execute, which picks
 * the subcommand by its first argument, checks its permission, transforms each Arg parameter and
 * invokes the method. It also routes them to tabComplete, which offers labels first and argument
 * completions after. Refused lines go to the presence provider, so one must be registered before
 * lines arrive.
 */
package dev.evtaro.alicia;

import dev.evtaro.alicia.annotation.Arg;
import dev.evtaro.alicia.annotation.Command;
import dev.evtaro.alicia.annotation.Completion;
import dev.evtaro.alicia.argument.ArgCompletionHolder;
import dev.evtaro.alicia.completion.ArgCompletionHolderList;
import dev.evtaro.alicia.completion.ArgCompletionHolderStringArray;
import dev.evtaro.alicia.exception.ArgTransformException;
import dev.evtaro.alicia.parameter.ArgTransformer;
import dev.evtaro.alicia.parameter.IntArgTransformer;
import dev.evtaro.alicia.presence.PresenceProvider;
import dev.evtaro.alicia.util.PreProcessBatch;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Registers command classes and argument transformers, hands each registered command to the
 * listeners, and dispatches and completes the command lines they receive.
 */
public abstract class Alicia {

    /**
     * Keyed by exact parameter type, so a primitive and its wrapper each need an entry; a later
     * transformer for the same type replaces the earlier one.
     */
    private final Map<Class<?>, ArgTransformer<?>> transformers = new ConcurrentHashMap<>();
    private final List<CommandListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Per command, each lowercase label maps to its subcommand; aliases share one SubCommand
     * instance.
     */
    private final Map<BaseCommand, Map<String, SubCommand>> subCommands = new ConcurrentHashMap<>();
    /**
     * Per command, completion sources by their Completion name, looked up through an Arg's
     * completion.
     */
    private final Map<BaseCommand, Map<String, ArgCompletionHolder>> completions = new ConcurrentHashMap<>();
    // Commands registered before flush wait here, so every listener is in place when they are handed on.
    private final PreProcessBatch batch = PreProcessBatch.create();
    private PresenceProvider presenceProvider;

    public Alicia() {
        this.registerTransformer(new IntArgTransformer());
        // onInitialize runs inside this constructor, after the int transformer is in place but
        // before any subclass field initialisers have run.
        this.onInitialize();
    }

    protected abstract void onInitialize();

    public void registerTransformer(ArgTransformer<?> transformer) {
        for (Class<?> type : transformer.type()) {
            this.transformers.put(type, transformer);
        }
    }

    public void registerListener(CommandListener listener) {
        this.listeners.add(listener);
    }

    public void registerDefaultPresenceProvider(PresenceProvider presenceProvider) {
        this.presenceProvider = presenceProvider;
    }

    public void registerCommand(BaseCommand command) {
        // The class's Command annotation gives the root labels; the first one also keys the batch
        // entry.
        final String[] labels = command.getClass().getAnnotation(Command.class).value();
        final Map<String, SubCommand> subCommands = new LinkedHashMap<>();
        final Map<String, ArgCompletionHolder> completions = new ConcurrentHashMap<>();

        // getMethods covers public methods only, inherited ones included, so subcommand and
        // completion methods must be public.
        for (Method method : command.getClass().getMethods()) {
            final Command subCommand = method.getAnnotation(Command.class);
            if (subCommand != null) {
                // The usage line is built once, from the first label, and shared by all aliases.
                final SubCommand sub = new SubCommand(method, subCommand.permissionNode(), usage(subCommand.value()[0], method));
                for (String label : subCommand.value()) {
                    // Lowercased here because execute and tabComplete lowercase the typed label
                    // before lookup; a label repeated across methods keeps the last method read.
                    subCommands.put(label.toLowerCase(), sub);
                }
            }
            final Completion completion = method.getAnnotation(Completion.class);
            if (completion != null) {
                // A method may be both a subcommand and a completion source; the two checks are
                // independent.
                completions.put(completion.value(), completionHolder(command, method, completion.value()));
            }
        }
        this.subCommands.put(command, subCommands);
        this.completions.put(command, completions);

        this.batch.runOrQueue(labels[0], () -> {
            for (CommandListener listener : this.listeners) {
                listener.onRegister(this, command, labels);
            }
        });
    }

    public void flush() {
        this.batch.flushQueue();
    }

    /**
     * Runs the subcommand named by the first argument, its arguments transformed, or tells the
     * sender why it did not run.
     */
    public void execute(BaseCommand command, CommandContext context) {
        final String[] args = context.getArgs();
        // args[0] is the subcommand label; with no arguments or an unknown label, sub stays null.
        final SubCommand sub = args.length == 0 ? null : this.subCommands.get(command).get(args[0].toLowerCase());
        if (sub == null) {
            // The set drops the repeats that aliases add, keeping first-seen order, so each
            // subcommand the sender may use is listed once.
            this.presenceProvider.usage(context, new LinkedHashSet<>(this.subCommands.get(command).values()).stream()
                    .filter(subCommand -> subCommand.permitted(context))
                    .map(SubCommand::usage)
                    .collect(Collectors.toList()));
            return;
        }
        if (!sub.permitted(context)) {
            this.presenceProvider.noPermission(context);
            return;
        }

        final Parameter[] parameters = sub.method().getParameters();
        final Object[] values = new Object[parameters.length];
        // Starts at 1 because args[0] is the label; each Arg parameter consumes the next raw
        // argument in order.
        int index = 1;
        for (int i = 0; i < parameters.length; i++) {
            final Arg arg = parameters[i].getAnnotation(Arg.class);
            // A parameter without Arg receives the context when its type accepts it, otherwise
            // stays null; it consumes no argument.
            if (arg == null) {
                if (parameters[i].getType().isInstance(context)) {
                    values[i] = context;
                }
                continue;
            }
            // Once the line runs out, the default fills in; arguments beyond the last Arg
            // parameter are ignored. For set <type> [delay] with default 20 and args [set, clock],
            // type gets clock and delay gets 20.
            final String source = index < args.length ? args[index++] : arg.defaultValue();
            // An empty source means a required argument is missing or an empty argument was typed;
            // either way only this subcommand's usage is shown.
            if (source.isEmpty()) {
                this.presenceProvider.usage(context, Collections.singletonList(sub.usage()));
                return;
            }
            try {
                // The transformer is picked by the parameter's declared type; the first failure
                // stops the line and its message goes to the sender.
                values[i] = this.transformers.get(parameters[i].getType()).transform(context, source);
            } catch (ArgTransformException exception) {
                this.presenceProvider.invalidArgument(context, exception.getMessage());
                return;
            }
        }

        try {
            // Reached only when every argument transformed; an exception thrown by the subcommand
            // arrives wrapped in InvocationTargetException and is printed here, not rethrown.
            sub.method().invoke(command, values);
        } catch (ReflectiveOperationException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Completes the last argument: the subcommand labels the sender may use, then each argument
     * from its completion method or its transformer.
     */
    public List<String> tabComplete(BaseCommand command, CommandContext context) {
        final String[] args = context.getArgs();
        final Map<String, SubCommand> subCommands = this.subCommands.get(command);
        // With at most one argument the sender is still typing the label, so every label, aliases
        // included, that starts with it and that the sender may use is offered.
        if (args.length <= 1) {
            final String typed = args.length == 0 ? "" : args[0].toLowerCase();
            return subCommands.entrySet().stream()
                    .filter(entry -> entry.getKey().startsWith(typed) && entry.getValue().permitted(context))
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
        }

        final SubCommand sub = subCommands.get(args[0].toLowerCase());
        // An unknown or forbidden subcommand completes nothing.
        if (sub == null || !sub.permitted(context)) {
            return Collections.emptyList();
        }
        // Only Arg parameters count, so context parameters do not shift positions.
        final List<Parameter> parameters = Arrays.stream(sub.method().getParameters())
                .filter(parameter -> parameter.isAnnotationPresent(Arg.class))
                .collect(Collectors.toList());
        // More arguments than Arg parameters leaves nothing to complete.
        if (args.length - 1 > parameters.size()) {
            return Collections.emptyList();
        }

        // args[1] is the first argument, so the last typed one sits at args.length - 2: for args
        // [set, cl], parameters.get(0).
        final Parameter parameter = parameters.get(args.length - 2);
        final String completion = parameter.getAnnotation(Arg.class).completion();
        if (!completion.isEmpty()) {
            // A completion method's whole result is returned; the typed prefix is not passed to
            // it, so nothing is filtered here.
            return new ArrayList<>(this.completions.get(command).get(completion).apply(context));
        }
        // Otherwise the transformer for the parameter's type completes from the typed text.
        return this.transformers.get(parameter.getType()).tabComplete(context, args[args.length - 1]);
    }

    // The subcommand's label, then each argument: <required> or [with a default].
    private static String usage(String label, Method method) {
        final StringBuilder usage = new StringBuilder(label);
        for (Parameter parameter : method.getParameters()) {
            final Arg arg = parameter.getAnnotation(Arg.class);
            if (arg != null) {
                // With Arg values type and delay, the latter given a default, label set yields set
                // <type> [delay].
                usage.append(arg.defaultValue().isEmpty() ? " <" + arg.value() + ">" : " [" + arg.value() + "]");
            }
        }
        return usage.toString();
    }

    private static ArgCompletionHolder completionHolder(BaseCommand command, Method method, String name) {
        // Exactly one parameter means the method takes the context; any other count is treated as
        // none.
        final boolean hasParameter = method.getParameterCount() == 1;
        final MethodHandle methodHandle;
        try {
            // The lookup is made from this class, so the method must be accessible to Alicia; a
            // refusal surfaces from registerCommand as IllegalArgumentException.
            methodHandle = MethodHandles.lookup().unreflect(method);
        } catch (IllegalAccessException exception) {
            throw new IllegalArgumentException(exception);
        }
        // Only a String[] return picks the array holder; every other return type gets the list
        // holder.
        return method.getReturnType() == String[].class
                ? new ArgCompletionHolderStringArray(methodHandle, command, hasParameter, name)
                : new ArgCompletionHolderList(methodHandle, command, hasParameter, name);
    }

    /**
     * One per subcommand method, shared by all of its labels.
     */
    private record SubCommand(Method method, String permissionNode, String usage) {

        boolean permitted(CommandContext context) {
            // An empty node leaves the subcommand open to every sender.
            return this.permissionNode.isEmpty() || context.hasPermission(this.permissionNode);
        }
    }
}
