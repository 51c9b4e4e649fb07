/*
 * Adds one destination to a graph builder. It looks up the ComposeNode from the builder's
 * provider, creates a destination with the capability name and supervisor, copies each named
 * argument into it, and appends the built result to the builder's destinations.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class DescriptorUtils {
    public static void addDescriptor(graph.GraphBuilder builder, String capabilityName, List dependencies, lambdas.ComposableLambda supervisor, int defaultsMask) {
        // Bit 2 of the mask means dependencies took its default, so the empty list replaces
        // whatever was passed.
        if ((defaultsMask & 2) != 0) {
            dependencies = collections.EmptyList.INSTANCE;
        }
        graph.NodeProvider provider = builder.provider;
        destinations.DestinationBuilder destinationBuilder = new destinations.DestinationBuilder((destinations.ComposeNode) provider.getNode(graph.NodeNames.nameOf(destinations.ComposeNode.class)), capabilityName, supervisor);
        // Arguments are put in list order, so a repeated name keeps its last value.
        for (graph.NamedArgument argument : (List<graph.NamedArgument>) dependencies) {
            ((LinkedHashMap) destinationBuilder.arguments).put(argument.name, argument.argument);
        }
        builder.destinations.add(destinationBuilder.build());
    }
}
