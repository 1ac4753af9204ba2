/*
 * Empty class whose name is the repository's name followed by Impl.
 */
package app;

public class UserRepositoryImpl {
}
