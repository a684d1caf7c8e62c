/*
 * Run-mode flags, the default icon list and typed settings, read from Play's Environment and
 * Configuration.
 */
package backlog.commons.play

import java.io.File
import java.net.URLClassLoader
import java.util.jar.{ JarEntry, JarOutputStream }

import org.junit.Assert._
import org.junit.Test
import play.api.{ Configuration, Environment, Mode }

class BacklogConfigurationInPlayTest {

  /**
   * These settings are shared by all three tests; 5000000000 is past Int range, so only the Long
   * getter is checked against it, and the Java list is what getOptIntSeq reads.
   */
  val settings = Configuration.from(Map("a" -> Map("int" -> 3, "str" -> "x", "bool" -> true, "double" -> 1.5,
    "long" -> 5000000000L, "seq" -> java.util.Arrays.asList(1, 2))))

  @Test def readsModeIconsAndTypedSettings(): Unit = {
    // Environment.simple uses the test class path, so the expected issue, bug and task come from
    // the usable-default-icon-list resource found there.
    val configuration = new BacklogConfigurationInPlay(Environment.simple(mode = Mode.Prod), settings)
    assertTrue(configuration.isProd)
    assertFalse(configuration.isTest)
    assertEquals(List("issue", "bug", "task"), configuration.defaultIconNames)
    assertTrue(configuration.resource("usable-default-icon-list").isDefined)
    val source = configuration.source
    assertEquals(Some("x"), source.getOptString("a.str"))
    assertEquals(Some(3), source.getOptInt("a.int"))
    assertEquals(Some(true), source.getOptBoolean("a.bool"))
    assertEquals(Some(1.5), source.getOptDouble("a.double"))
    assertEquals(Some(5000000000L), source.getOptLong("a.long"))
    assertEquals(Some(Seq(1, 2)), source.getOptIntSeq("a.seq"))
  }

  /**
   * The resource holds one icon name per line, and the trailing newline adds no empty name.
   */
  @Test def readsIconsFromAPackagedJar(): Unit = {
    val jar = File.createTempFile("icons", ".jar")
    jar.deleteOnExit()
    val out = new JarOutputStream(new java.io.FileOutputStream(jar))
    out.putNextEntry(new JarEntry("usable-default-icon-list"))
    out.write("star\nbug\n".getBytes("UTF-8"))
    out.close()
    // A null parent class loader means nothing but the temporary jar is visible, so the names can
    // only come from its entry.
    val packaged = Environment(new File("."), new URLClassLoader(Array(jar.toURI.toURL), null), Mode.Prod)
    assertEquals(List("star", "bug"), new BacklogConfigurationInPlay(packaged, settings).defaultIconNames)
  }

  @Test def wronglyTypedOrAbsentGivesNone(): Unit = {
    // This loader has no URLs and a null parent and finds no resource at all, so defaultIconNames
    // must come out as Nil instead of failing.
    val noResources = Environment(new File("."), new ClassLoader(null) {}, Mode.Test)
    val configuration = new BacklogConfigurationInPlay(noResources, settings)
    assertTrue(configuration.isTest)
    assertFalse(configuration.isProd)
    assertEquals(Nil, configuration.defaultIconNames)
    val source = configuration.source
    // A value of the wrong type, a list asked for as a string here, gives None rather than an
    // exception.
    assertEquals(None, source.getOptString("a.seq"))
    assertEquals(None, source.getOptInt("a.str"))
    assertEquals(None, source.getOptBoolean("a.str"))
    assertEquals(None, source.getOptDouble("a.str"))
    assertEquals(None, source.getOptLong("a.str"))
    assertEquals(None, source.getOptIntSeq("a.str"))
    assertEquals(None, source.getOptInt("a.missing"))
  }
}
