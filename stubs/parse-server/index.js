// Stand-in of the app's Parse backend: the real parse-server on 127.0.0.1 with the app's cloud
// functions (cloud/main.js). Run by parse-backend.sh with the state folder as cwd (files go to ./files).
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const host = '127.0.0.1';
const serverURL = `http://${host}:${port}/parse`;

ParseServer.startApp({
  appId: process.env.PARSE_APP_ID || 'test-app',
  masterKey: process.env.PARSE_MASTER_KEY || 'test-master',
  databaseURI: process.env.PARSE_DATABASE_URI,
  // the default files adapter is GridFS, which needs MongoDB; with Postgres files are kept on disk
  filesAdapter: new FSFilesAdapter(),
  cloud: __dirname + '/cloud/main.js',
  host,
  port,
  mountPath: '/parse',
  serverURL,
  publicServerURL: serverURL, // without it, files in cloud function results get url "undefined/files/..."
  // password reset (ParseUser.requestPasswordReset) needs an app name and a mail adapter: this one
  // sends nothing and writes the mail's address and subject to the log
  appName: 'Telrerix',
  emailAdapter: { sendMail: async (mail) => console.log(`mail to ${mail.to}: ${mail.subject}`) },
  allowClientClassCreation: true, // the SDK saves into classes not yet in _SCHEMA
  // the app uploads avatar and cover before the account exists (UserBackendAdapter.createUser)
  fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  logsFolder: process.cwd() + '/logs',
  verbose: process.env.PARSE_VERBOSE === '1',
}).then(() => console.log(`parse-server ${require('parse-server/package.json').version} ready at ${serverURL}`))
  .catch((e) => { console.error('parse-server failed to start:', e); process.exit(1); });
