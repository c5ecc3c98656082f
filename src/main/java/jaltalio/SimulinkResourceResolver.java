/*
 * Maps a Simulink href to a resource. Blank hrefs and those under [$matlabrootFolder] give
 * nothing, and a leading [$unpackedFolder] is stripped. The normalized path must start with
 * simulink/resources/ before the options' resource provider is asked for it, and a hit is wrapped
 * with that normalized path.
 */
package jaltalio;

import java.util.Optional;

public final class SimulinkResourceResolver {
    public Optional<ResolvedResource> resolveResource(String href, ViewportOptions options) {
        if (href == null || href.isBlank()) {
            return Optional.empty();
        }
        String path;
        if (href.startsWith("[$unpackedFolder]")) {
            path = href.substring("[$unpackedFolder]".length());
        } else if (href.startsWith("[$matlabrootFolder]")) {
            return Optional.empty();
        } else {
            path = href;
        }
        String normalized = PathNormalizer.normalize(path);
        if (normalized == null || !normalized.startsWith("simulink/resources/")) {
            return Optional.empty();
        }
        String normalizedPath = normalized;
        return options.getResourceProvider().resolve(normalizedPath).map(resource -> new ResolvedResource(normalizedPath, resource));
    }
}
